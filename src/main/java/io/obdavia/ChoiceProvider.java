package io.obdavia;

/**
 * A source of the choices a ChoiceSettingView offers (ChoiceSettingView.setChoices(ChoiceProvider)).
 */
public interface ChoiceProvider {
}
