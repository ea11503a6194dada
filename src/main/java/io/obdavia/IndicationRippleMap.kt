package io.obdavia

class IndicationRippleMap {

   /**
    * The two maps are inverses of each other; every put and remove must update both so lookups
    * agree in either direction.
    */
   private val indicationToRipple = mutableMapOf<ChangeListener2, RippleHostView>()
   private val rippleToIndication = mutableMapOf<RippleHostView, ChangeListener2>()

   /**
    * Retrieves the change listener associated with the specified ripple host view.
    *
    * @param rippleHostView The ripple host view.
    * @return The change listener associated with the ripple host view, or null if not found.
    */
   fun indicationForRipple(rippleHostView: RippleHostView): ChangeListener2? {
      return rippleToIndication[rippleHostView]
   }

   /**
    * Retrieves the ripple host view associated with the specified change listener.
    *
    * @param indicationInstance The change listener.
    * @return The ripple host view associated with the change listener, or null if not found.
    */
   fun rippleForIndication(indicationInstance: ChangeListener2): RippleHostView? {
      return indicationToRipple[indicationInstance]
   }

   /**
    * Removes the specified change listener from the map.
    *
    * @param indicationInstance The change listener to remove.
    */
   fun removeIndication(indicationInstance: ChangeListener2) {
      // The ripple must be read before the forward entry is removed, or its reverse entry could no
      // longer be found.
      indicationToRipple[indicationInstance]?.let { rippleView ->
         rippleToIndication.remove(rippleView)
      }
      indicationToRipple.remove(indicationInstance)
   }

   /**
    * Associates the specified change listener with the specified ripple host view in the map.
    *
    * @param indicationInstance The change listener.
    * @param rippleHostView The ripple host view.
    */
   fun putIndication(indicationInstance: ChangeListener2, rippleHostView: RippleHostView) {
      // Both directions are written together; no pairing is valid unless it is in both maps.
      indicationToRipple[indicationInstance] = rippleHostView
      rippleToIndication[rippleHostView] = indicationInstance
   }
}
