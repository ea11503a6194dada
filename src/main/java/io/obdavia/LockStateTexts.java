/*
 * Turns a lock's Authorization into Android string resource ids and a one-line description.
 * describeLockState joins the display name, the primary state text, an optional security-level
 * text and the door-sensor and connected texts with the list separator. primaryStateStringId first
 * handles special states and lock actions, then the lock's enabled and sequence flags, and
 * otherwise picks one of four per-kind status tables through BridgeAuthKinds.checker.
 * resolveStateStringId uses the same tables for a bare status and device type, and
 * hasSpecialStatus and isKnownValue decide which extra parts appear.
 */
package io.obdavia;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LockStateTexts
{
   public static String describeLockState(final Resources resources, final Authorization m_auth)
   {
      // The security-level text needs a calibrated lock as well as hasSpecialStatus, which itself
      // requires lock action 0x01 or 0x02 and a status outside its excluded set.
      boolean hasSpecialStatus = (m_auth.isCalibrated() && hasSpecialStatus(m_auth));
      String primaryStateString = resources.getString(LockStateTexts.primaryStateStringId(m_auth));

      List<String> statesDescription = new ArrayList<>(4);
      statesDescription.add(m_auth.getDisplayName());
      statesDescription.add(primaryStateString);
      if (hasSpecialStatus)
      {
         statesDescription.add(resources.getString(LockStateTexts.secondaryStateStringId(m_auth)));
      }

      // The door sensor and connected texts are only added outside the four excluded statuses; for
      // example, status 2 on a connected lock with a door sensor adds both texts.
      if (isKnownValue(m_auth.getStatus()) && m_auth.getStatus() != 0xfffe)
      {
         if (m_auth.hasDoorSensor())
         {
            statesDescription.add(resources.getString(ResourceIds14.doorSensor));
         }
         if (m_auth.isConnected())
         {
            statesDescription.add(resources.getString(ResourceIds14.connected));
         }
      }

      // The separator goes only between items: name, primary text and connected text give name,
      // separator, primary, separator, connected, with nothing after the last item.
      StringBuilder builder = new StringBuilder();
      for (Iterator<String> iterator = statesDescription.iterator(); iterator.hasNext(); )
      {
         builder.append(iterator.next());
         if (iterator.hasNext())
         {
            builder.append(resources.getString(ResourceIds14.listSeparator));
         }
      }
      return builder.toString();
   }

   /**
    * The byte cast gives the first label the signed value -16; any level other than that, 2 or 3
    * gets securityLevelDefault.
    */
   public static int secondaryStateStringId(Authorization authorization)
   {
      switch (authorization.getSecurityLevel())
      {
         case (byte) 0xF0:
         {
            return ResourceIds14.securityLevelNegative;
         }
         case 0x02:
         {
            return ResourceIds14.securityLevel2;
         }
         case 0x03:
         {
            return ResourceIds14.securityLevel3;
         }
         default:
         {
            return ResourceIds14.securityLevelDefault;
         }
      }
   }

   /**
    * @return -1 for states without text, otherwise the string resource for the state and device type,
    * 0 if none is known
    */
   public static int resolveStateStringId(final int status, final int deviceType)
   {
      // 0 means not yet resolved and -1 means no text; both 0xFFFD and 0x00FE give -1 and so skip
      // the per-kind lookup below.
      int suggestedStatusStringResource = 0;
      switch (status)
      {
         case 0xFFFD:
         case 0x00FE:
         {
            suggestedStatusStringResource = -1;
            break;
         }
         case 0xFFFC:
         {
            suggestedStatusStringResource = ResourceIds14.state65532;
            break;
         }
         case 0xFFFB:
         {
            suggestedStatusStringResource = ResourceIds14.state65531;
            break;
         }
         case 0x10000:
         {
            suggestedStatusStringResource = ResourceIds14.state65536;
            break;
         }
         case 0x40000:
         {
            suggestedStatusStringResource = ResourceIds14.state262144;
            break;
         }
         case 0x20000:
         {
            suggestedStatusStringResource = ResourceIds14.securityLevel3;
            break;
         }

         default:
            suggestedStatusStringResource = 0;
      }
      // Only unresolved statuses reach the per-kind tables, checked in the order E, A, D, B, and a
      // device type that matches none leaves 0. Example: status 5 on kind D goes to stateStringIdC
      // and yields state5KindD.
      if (suggestedStatusStringResource == 0)
      {
         if (BridgeAuthKinds.checker.isKindE(deviceType))
         {
            suggestedStatusStringResource = stateStringIdD(status);
         }
         else if (BridgeAuthKinds.checker.isKindA(deviceType))
         {
            suggestedStatusStringResource = stateStringIdA(status);
         }
         else if (BridgeAuthKinds.checker.isKindD(deviceType))
         {
            suggestedStatusStringResource = stateStringIdC(status);
         }
         else if (BridgeAuthKinds.checker.isKindB(deviceType))
         {
            suggestedStatusStringResource = stateStringIdB(status);
         }
      }
      return suggestedStatusStringResource;
   }

   /**
    * The lint suppression silences Android lint's check that a switch over an annotated int set
    * covers every value.
    */
   @SuppressLint("SwitchIntDef")
   public static int primaryStateStringId(Authorization m_auth)
   {
      int stringId = ResourceIds14.state0;
      int status = m_auth.getStatus();
      // These two cases win before any other check, even when the lock state is not known.
      if (status == 0xFFFB || m_auth.getLockAction() == 0x04)
      {
         return ResourceIds14.state65531;
      }
      else
      {
         if (m_auth.isLockStateKnown())
         {
            // Only 0x10000 and 0x40000 are handled here; every other status falls through to the
            // flag checks below.
            switch (status)
            {
               case 0x10000:
               {
                  return ResourceIds14.state65536;
               }
               case 0x40000:
               {
                  return ResourceIds14.state262144;
               }
            }

            if (m_auth.isSequenceEnabled())
            {
               return ResourceIds14.sequenceEnabled;
            }
            // A disabled lock shows the kind-specific state0 text for kinds D and B and plain
            // state0 otherwise, whatever its status.
            if (!m_auth.isEnabled())
            {
               if (BridgeAuthKinds.checker.isKindD(m_auth.getDeviceType()))
               {
                  return ResourceIds14.state0KindD;
               }
               if (BridgeAuthKinds.checker.isKindB(m_auth.getDeviceType()))
               {
                  return ResourceIds14.state0KindB;
               }
               return ResourceIds14.state0;
            }
            else if (BridgeAuthKinds.checker.isKindE(m_auth.getDeviceType()))
            {
               // Enabled locks use the same per-kind tables as resolveStateStringId: kind E uses
               // stateStringIdD and kind D uses stateStringIdC.
               return LockStateTexts.stateStringIdD(status);
            }
            else if (BridgeAuthKinds.checker.isKindA(m_auth.getDeviceType()))
            {
               return LockStateTexts.stateStringIdA(status);
            }
            else if (BridgeAuthKinds.checker.isKindD(m_auth.getDeviceType()))
            {
               return LockStateTexts.stateStringIdC(status);
            }
            else if (BridgeAuthKinds.checker.isKindB(m_auth.getDeviceType()))
            {
               return LockStateTexts.stateStringIdB(status);
            }
         }
         else
         {
            // With an unknown lock state, kind D gets its own text and every other kind gets
            // state65532.
            if (BridgeAuthKinds.checker.isKindD(m_auth.getDeviceType()))
            {
               return ResourceIds14.stateNotKnownKindD;
            }
            return ResourceIds14.state65532;
         }
         // Reached only for a known, enabled lock outside a sequence whose device type matches
         // none of the four kinds, which gives state0.
         return stringId;
      }
   }

   /**
    * Table for kind E devices: 3 and 6 share state3, 0 and 0xFF both give state0, and any unlisted
    * status gives stateOther.
    */
   public static int stateStringIdD(final int lockState)
   {
      switch (lockState)
      {
         case 1:
         {
            return ResourceIds14.state1;
         }
         case 3:
         case 6:
         {
            return ResourceIds14.state3;
         }
         case 4:
         {
            return ResourceIds14.state4;
         }
         case 2:
         {
            return ResourceIds14.state2;
         }
         case 5:
         {
            return ResourceIds14.state5;
         }
         case 7:
         {
            return ResourceIds14.state7;
         }
         case 0:
         {
            return ResourceIds14.state0;
         }
         case 0xFC:
         {
            return ResourceIds14.state252;
         }
         case 0xFD:
         {
            return ResourceIds14.state253;
         }
         case 0xFE:
         {
            return ResourceIds14.state254;
         }
         case 0xFF:
         {
            return ResourceIds14.state0;
         }
         case 0xFFFD:
         {
            return ResourceIds14.state65533;
         }
         case 0xFFFF:
         {
            return ResourceIds14.state65535;
         }
         case 0xFFFE:
         {
            return ResourceIds14.state65534;
         }
         default:
         {
            return ResourceIds14.stateOther;
         }
      }
   }

   /**
    * Table for kind D devices; it lists fewer statuses, so 2 and 4, for example, give stateOther
    * here. The label 0xFFFF - 5 equals 0xFFFA, which is 65530.
    */
   public static int stateStringIdC(final int lockState)
   {
      switch (lockState)
      {
         case 5:
         {
            return ResourceIds14.state5KindD;
         }
         case 7:
         {
            return ResourceIds14.state7KindD;
         }
         case 0xFFFD:
         {
            return ResourceIds14.state65533;
         }
         case 0xFFFE:
         {
            return ResourceIds14.state65534;
         }
         case 0x00:
         {
            return ResourceIds14.state0KindD;
         }
         case 0xFFFF:
         {
            return ResourceIds14.state65535;
         }
         case 0x03:
         {
            return ResourceIds14.state3KindD;
         }
         case (0xFFFF - 5):
         {
            return ResourceIds14.state65530KindD;
         }
         case (0x01):
         {
            return ResourceIds14.state1KindD;
         }

         default:
            return ResourceIds14.stateOther;
      }
   }

   /**
    * Table for kind A devices: 3, 5 and 6 all give state3KindA, 0 and 255 both give state0, and
    * 0xFFFFFFA equals 268435450.
    */
   public static int stateStringIdA(final int status)
   {
      switch (status)
      {
         case 0:
         {
            return ResourceIds14.state0;
         }
         case 1:
         {
            return ResourceIds14.state1;
         }

         case 2:
         {
            return ResourceIds14.state2;
         }
         case 3:
         case 6:
         {
            return ResourceIds14.state3KindA;
         }
         case 4:
         {
            return ResourceIds14.state4;
         }
         case 255:
         {
            return ResourceIds14.state0;
         }

         case 5:
         {
            return ResourceIds14.state3KindA;
         }
         case 7:
         {
            return ResourceIds14.state7;
         }
         case 0xFC:
         {
            return ResourceIds14.state252;
         }
         case 0xFD:
         {
            return ResourceIds14.state253;
         }
         case 0xFE:
         {
            return ResourceIds14.state254;
         }
         case 0xFFFF:
         {
            return ResourceIds14.state65535KindA;
         }
         case 0xFFFD:
         {
            return ResourceIds14.state65533;
         }
         case 0xFFFE:
         {
            return ResourceIds14.state65534;
         }
         case 0xFFFFFFA:
         {
            return ResourceIds14.state268435450KindA;
         }
         default:
            return ResourceIds14.stateOther;
      }
   }

   /**
    * Table for kind B devices: 0 and 255 have kind B texts, 3 and 6 share state3, and 0x30000
    * equals 196608.
    */
   public static int stateStringIdB(int b)
   {
      switch (b)
      {
         case 0:
         {
            return ResourceIds14.state0KindB;
         }
         case 1:
         {
            return ResourceIds14.state1;
         }

         case 2:
         {
            return ResourceIds14.state2;
         }
         case 3:
         case 6:
         {
            return ResourceIds14.state3;
         }
         case 4:
            return ResourceIds14.state4;
         case 255:
            return ResourceIds14.state255KindB;

         case 5:
            return ResourceIds14.state5;
         case 7:
            return ResourceIds14.state7;
         case 0xFC:
         {
            return ResourceIds14.state252;
         }
         case 0xFD:
         {
            return ResourceIds14.state253;
         }
         case 0xFE:
         {
            return ResourceIds14.state254;
         }
         case 0xFFFF:
            return ResourceIds14.state65535;
         case 0xFFFD:
         {
            return ResourceIds14.state65533;
         }
         case 0xFFFE:
         {
            return ResourceIds14.state65534;
         }

         case 0x30000:
            return ResourceIds14.state196608KindB;

         default:
            return ResourceIds14.stateOther;
      }
   }

   /**
    * True only for a known lock state outside a sequence, with lock action 0x01 or 0x02 and a
    * status not in the listed set. For example, status 2 with action 0x01 qualifies and status
    * 0xFF does not.
    */
   public static boolean hasSpecialStatus(final Authorization authorization)
   {
      boolean specialStatus = authorization.isLockStateKnown() && !authorization.isSequenceEnabled()
            && (authorization.getLockAction() == 0x02 || (authorization.getLockAction() == 0x01))
            && authorization.getStatus() != 0xFFFE &&
            authorization.getStatus() != 0xFFFF &&
            authorization.getStatus() != 0xFF &&
            authorization.getStatus() != 0x00 &&
            authorization.getStatus() != 0xFC &&
            authorization.getStatus() != 0xFD &&
            authorization.getStatus() != 0xFE &&
            authorization.getStatus() != 0x10000 &&
            authorization.getStatus() != 0x40000;

      return specialStatus;
   }

   /**
    * Only 0x40000, 0xFFFF and 0x10000 return false; every other value, negatives included, counts
    * as known.
    */
   public static boolean isKnownValue(int status)
   {
      switch (status)
      {
         case 0x40000:
         case 0xFFFF:
         case 0x10000:
            return false;
      }
      return true;
   }

   /**
    * Example: 0x02 returns true, while 0x01 returns false.
    */
   public static boolean isFlagged(final int action)
   {
      // A door sensor state counts as set unless it is unavailable (0x00), deactivated (0x01) or
      // not known at all (-1).
      return action != 0x00 && action != 0x01 && action != -1;
   }

   /**
    * Whether the door sensor state is shown next to the lock state: not for 0xFFFF, 0x10000,
    * 0x40000 and 0xFFFE, as in describeLockState.
    */
   public static boolean showsDoorState(final Authorization authorization)
   {
      return isKnownValue(authorization.getStatus()) && authorization.getStatus() != 0xfffe;
   }
}
