/*
 * Abstract stateful result base that also implements SignedRequestContext and adds nothing itself.
 */
package io.obdavia;

public abstract class SignedStatefulResult extends StatefulResultBase implements SignedRequestContext {
}
