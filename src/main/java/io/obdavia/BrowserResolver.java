package io.obdavia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class for finding available CustomTabs browsers.
 */
public final class BrowserResolver {
    /**
     * Intent used to look up the installed browsers.
     */
    public static final Intent BROWSER_INTENT = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://www.example.com" ) );

    /**
     * Gets the installed browsers that handle http and https. A browser with a CustomTabs service
     * gets a CustomTabs entry followed by a plain entry; the entries of the default browser come first.
     *
     * @param context the context to check with
     *
     * @return list of available browsers, the default browser first
     */
    @SuppressLint( "PackageManagerGetSignatures" )
    public static List<PackageSignature> getCustomTabsBrowsers( Context context ) {
        PackageManager pm = context.getPackageManager();
        List<PackageSignature> supportedPackages = new ArrayList<>();

        // First get the default browser package name, this will be in the list because it handles
        // our Intent - but we want to put it before other browsers with equivalent support.
        String defaultViewHandlerPackageName = null;
        // Null when nothing handles the intent. The default name then stays null and no entry is
        // moved to the front.
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity( BROWSER_INTENT, 0 );

        if( defaultViewHandlerInfo != null )
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;

        // MATCH_ALL also returns non-default activities. GET_RESOLVED_FILTER fills info.filter,
        // which isHttpBrowser reads.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities( BROWSER_INTENT, PackageManager.GET_RESOLVED_FILTER | PackageManager.MATCH_ALL );

        for( ResolveInfo info : resolvedActivityList ) {
            if( !isHttpBrowser( info ) )
                continue;

            try {
                // A package that disappears between the query and this lookup throws
                // NameNotFoundException and is skipped silently.
                PackageInfo packageInfo = pm.getPackageInfo( info.activityInfo.packageName, PackageManager.GET_SIGNATURES );
                // Index for the default browser's plain entry: 0 when it has no CustomTabs entry,
                // 1 right after it otherwise. For example, with A then default B, both with
                // CustomTabs, the result is B-tabs, B-plain, A-tabs, A-plain.
                int customTabPos = 0;

                if( hasCustomTabsService( pm, info.activityInfo.packageName ) ) {
                    // The CustomTabs entry of the default browser goes first, its plain entry right after it
                    PackageSignature newPackage = new PackageSignature( packageInfo, true );

                    if( info.activityInfo.packageName.equals( defaultViewHandlerPackageName ) ) {
                        supportedPackages.add( 0, newPackage );
                        customTabPos = 1;
                    }
                    else
                        supportedPackages.add( newPackage );
                }

                PackageSignature newPackage = new PackageSignature( packageInfo, false );

                // A package with several matching activities gets entries for each one.
                if( info.activityInfo.packageName.equals( defaultViewHandlerPackageName ) )
                    supportedPackages.add( customTabPos, newPackage );
                else
                    supportedPackages.add( newPackage );

            }
            catch( PackageManager.NameNotFoundException e ) {
            }
        }


        return supportedPackages;
    }


    /**
     * True when the package has a service handling the CustomTabs action.
     */
    public static boolean hasCustomTabsService( PackageManager packageManager, String packageName ) {
        Intent intent = new Intent();

        intent.setAction( "android.support.customtabs.action.CustomTabsService" );
        intent.setPackage( packageName );

        return packageManager.resolveService( intent, 0 ) != null;
    }


    /**
     * Checks whether the activity is a browsable VIEW handler for both http and https
     * without any authority filter.
     *
     * @param info the info to resolve
     *
     * @return true if the activity handles http and https
     */
    public static boolean isHttpBrowser( ResolveInfo info ) {
        if( info.filter.hasAction( Intent.ACTION_VIEW ) && info.filter.hasCategory( Intent.CATEGORY_BROWSABLE ) && info.filter.schemesIterator() != null ) {
            // Filters restricted to authorities are not used.
            if( info.filter.authoritiesIterator() != null )
                return false;

            Iterator<String> schemeIterator = info.filter.schemesIterator();
            boolean httpFilter = false;
            boolean httpsFilter = false;

            // does it specifically filter on http/https?
            while( schemeIterator.hasNext() ) {
                String scheme = schemeIterator.next();

                httpFilter |= "http".equals( scheme );
                httpsFilter |= "https".equals( scheme );

                // Returns as soon as both schemes have been seen. A filter with only one of them
                // returns false.
                if( httpFilter && httpsFilter )
                    return true;
            }
        }

        return false;
    }


    /**
     * Finds the first browser accepted by the filter, preferring a CustomTabs entry.
     *
     * @param context The context to use.
     * @param filter The filter deciding which browsers are accepted.
     *
     * @return The accepted browser or null if nothing was found.
     */
    @SuppressLint( "PackageManagerGetSignatures" )
    public static PackageSignature findBrowser( Context context, PackageSignatureFilter filter ) {
        PackageSignature resolved = null;

        // List order matters. The first accepted CustomTabs entry wins even over an earlier
        // accepted plain entry. Otherwise the first accepted plain entry is returned, and null
        // when the list is empty or nothing is accepted.
        for( PackageSignature signature : BrowserResolver.getCustomTabsBrowsers( context ) ) {
            if( !filter.accept( signature ) )
                continue;

            if( signature.supportsCustomTabs )
                return signature;

            if( resolved == null )
                resolved = signature;
        }

        return resolved;
    }
}
