/*
 * Two PacketWithType variants: one exposes an int code, the other a ConnectionModeType result.
 */
package io.obdavia;

public interface InviteCodeMessage extends PacketWithType {

    interface CodeProvider extends InviteCodeMessage {

        int getCode();

    }

    interface ResultProvider extends InviteCodeMessage {

        ConnectionModeType getResult();

    }

}
