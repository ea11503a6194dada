/*
 * Groups connection names by the value that each connection setting holds. The constructor copies
 * six connection values from a DeviceModel. buildWiring then creates a new insertion-ordered map
 * and files each fixed connection key under its value, skipping null or empty values.
 */
package io.obdavia;

import io.obdavia.opener.data.DeviceModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceWiringMap {
  public String gndBus;
  public String busAudio;
  public String audioOut;
  public String doorbellMinus;
  public String openDoor;
  public String gndAnalogue;

  public Map<String, List<String>> wiring;

  public DeviceWiringMap(DeviceModel deviceModel) {
    super();
    gndBus = deviceModel.getConnectionGroundBus();
    busAudio = deviceModel.getConnectionBusAudio();
    audioOut = deviceModel.getConnectionAudioOut();
    doorbellMinus = deviceModel.getConnectionDoorbellMinus();
    openDoor = deviceModel.getConnectionOpenDoor();
    gndAnalogue = deviceModel.getConnectionGroundAnalogue();
  }

  /**
   * Needs wiring to exist, so it only works after buildWiring has created the map. Equal values
   * share one list: if gndBus and gndAnalogue are both "A", the entry is "A" → [conGndBus,
   * conGndAnalogue].
   */
  public final void addWire(String model, String connection) {
    if (model == null || model.isEmpty()) return;

    if (wiring.containsKey(model)) {
      wiring.get(model).add(connection);
    } else {
      List<String> wires = new ArrayList<>();
      wires.add(connection);
      wiring.put(model, wires);
    }
  }

  public Map<String, List<String>> buildWiring() {
    // A new map on each call stops lists from growing across repeated calls.
    wiring = new LinkedHashMap<>();

    addWire(gndBus, "conGndBus");
    addWire(busAudio, "conBusAudio");
    addWire(audioOut, "conAudioout");
    addWire(doorbellMinus, "conDoorbellMinus");
    addWire(openDoor, "conOpendoor");
    addWire(gndAnalogue, "conGndAnalogue");

    return wiring;
  }
}
