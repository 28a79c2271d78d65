package unnamed;

import java.util.Vector;

/**
 * Base of the module's lists.
 */
public class ListBase extends Vector {
}
