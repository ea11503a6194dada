/*
 * SecureCommand subclass that adds a mutable title and an integer count with plain accessors;
 * maxSize passes straight to SecureCommand.
 */
package io.obdavia;

public class NamedCounter extends SecureCommand {

    public String title;

    public int count;

    public NamedCounter(int maxSize) {
        super(maxSize);
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setCount(final int count) {
        this.count = count;
    }
}
