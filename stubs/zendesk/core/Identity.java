// Stand-in for the Zendesk Support SDK's zendesk.core.Identity (not served).
package zendesk.core;

/**
 * Who the Zendesk requests are made for.
 */
public interface Identity {
}
