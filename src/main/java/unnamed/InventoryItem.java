/*
 * Pairs an item definition from GameData.items with a count, and turns the item's name into
 * display text. getLabel fills "#" with the quantity, and getDescription drops "+#".
 */
package unnamed;

public final class InventoryItem {
    public NamedValue item;
    public int quantity;
    public boolean checked = false;
    public int index;

    public InventoryItem() {
    }

    public InventoryItem(byte idxItem, int quantity) {
        this.quantity = quantity;
        item = GameData.items[idxItem];
    }

    public String getLabel() {
        return StringUtil.replaceAll(item.name, "#", String.valueOf(quantity));
    }

    public String getDescription() {
        return StringUtil.replaceAll(item.name, "+#", "");
    }
}
