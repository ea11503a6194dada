package io.obdavia;

/**
 * An admin config handler as a target of config visitors: it hands a visitor what it works with.
 */
public interface AdminConfigContract {

    void accept(ConfigVisitor v);
}
