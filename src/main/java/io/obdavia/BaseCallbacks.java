/*
 * Abstract type that combines four callback interfaces and adds no members.
 */
package io.obdavia;

public abstract class BaseCallbacks implements ActivityCallback, ActivityComponentManager.BaseFragment, NavigationSupport.Callback, DelegateProvider {
}
