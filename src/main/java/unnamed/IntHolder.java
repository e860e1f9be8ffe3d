/*
 * Mutable, serializable holder for one int that prints as its bare number.
 */
package unnamed;

import java.io.Serializable;

public final class IntHolder implements Serializable {

    public int value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
