/*
 * A list that adds nothing to ListBase, which is a Vector.
 */
package game.battle;

import unnamed.ListBase;

public class ItemList extends ListBase {
}
