// Stand-in for org.xms.g.maps.ExtensionMap of the generated Google/Huawei services adapter (not served).
package org.xms.g.maps;

import android.annotation.SuppressLint;

import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.Circle;
import org.xms.g.maps.model.CircleOptions;
import org.xms.g.maps.model.Marker;
import org.xms.g.maps.model.MarkerOptions;
import org.xms.g.utils.XBox;
import org.xms.g.utils.XObject;
import org.xms.g.utils.XmsLog;

/**
 * The adapter's map: hands on to Google's GoogleMap (the map that Google's SupportMapFragment gives).
 */
public class ExtensionMap extends XObject {

    public ExtensionMap(XBox param0) {
        super(param0);
    }

    /**
     * Each member of this stub acts on the Google map only, so a map wrapped by the Huawei
     * callback has a null Google side and fails here, unlike the adapter, which hands such calls
     * to Huawei's map.
     */
    private com.google.android.gms.maps.GoogleMap g() {
        return (com.google.android.gms.maps.GoogleMap) this.getGInstance();
    }

    public static int getMAP_TYPE_HYBRID() {
        return com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID;
    }

    public int getMapType() {
        return g().getMapType();
    }

    public void setMapType(int param0) {
        XmsLog.d("XMSRouter", "((com.google.android.gms.maps.GoogleMap) this.getGInstance()).setMapType(param0)");
        g().setMapType(param0);
    }

    public boolean isBuildingsEnabled() {
        return g().isBuildingsEnabled();
    }

    public void setBuildingsEnabled(boolean param0) {
        g().setBuildingsEnabled(param0);
    }

    public boolean isMyLocationEnabled() {
        return g().isMyLocationEnabled();
    }

    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean param0) {
        g().setMyLocationEnabled(param0);
    }

    public UiSettings getUiSettings() {
        return new UiSettings(new XBox(g().getUiSettings(), null));
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(new XBox(g().getCameraPosition(), null));
    }

    public void moveCamera(CameraUpdate param0) {
        g().moveCamera((com.google.android.gms.maps.CameraUpdate) param0.getGInstance());
    }

    public void animateCamera(CameraUpdate param0) {
        g().animateCamera((com.google.android.gms.maps.CameraUpdate) param0.getGInstance());
    }

    public Marker addMarker(MarkerOptions param0) {
        com.google.android.gms.maps.model.Marker result = g().addMarker((com.google.android.gms.maps.model.MarkerOptions) param0.getGInstance());
        return result == null ? null : new Marker(new XBox(result, null));
    }

    public Circle addCircle(CircleOptions param0) {
        return new Circle(new XBox(g().addCircle((com.google.android.gms.maps.model.CircleOptions) param0.getGInstance()), null));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener param0) {
        g().setOnMarkerClickListener(param0 == null ? null : marker -> param0.onMarkerClick(new Marker(new XBox(marker, null))));
    }

    public void setOnCameraIdleListener(OnCameraIdleListener param0) {
        g().setOnCameraIdleListener(param0 == null ? null : param0::onCameraIdle);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}
