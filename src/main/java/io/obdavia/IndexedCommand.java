package io.obdavia;

/**
 * Adds nothing to AbstractFixedTypeCommand except a constructor taking the type.
 */
public class IndexedCommand extends AbstractFixedTypeCommand {

    /**
     * Constructs a new IndexedCommand with the specified type.
     *
     * @param type the type of the command, as an integer.
     */
    public IndexedCommand(int type) {
        super(type);
    }
}
