/*
 * A mutable options object that carries two display flags and an item limit, on top of the account
 * id handled by SecureCommand. Each value has a plain getter and setter with no checks.
 */
package io.obdavia;

public class ListLayoutOptions extends SecureCommand {

    public boolean showHeader;
    public boolean showFooter;
    public int maxItems;

    /**
     * accountId goes to SecureCommand; both flags start false and maxItems at 0.
     */
    public ListLayoutOptions(final int accountId) {
        super(accountId);
    }

    public int getMaxItems() {
        return maxItems;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    /**
     * Stores any int, including zero or a negative number, because no bound is enforced here.
     */
    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }
}
