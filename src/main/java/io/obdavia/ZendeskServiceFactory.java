/*
 * Supplies the help service from the app module, passing it through Preconditions5.checkProvided
 * before returning it.
 */
package io.obdavia;


import io.obdavia.help.service.ZendeskService;

public final class ZendeskServiceFactory implements Provider<ZendeskService> {
    public static ZendeskService provideZendeskService(AppSystemModule appComponent) {
        return Preconditions5.checkProvided(appComponent.zendeskService());
    }
}
