// Stand-in for the live-classroom SDK's answer card (type 1 = single, 2 = multiple choice).
package com.gensee.card;

public class Card {
    private final int type;
    private final String[] itemTexts;
    private final int[] itemIds;

    public Card(int type, String[] itemTexts, int[] itemIds) {
        this.type = type;
        this.itemTexts = itemTexts;
        this.itemIds = itemIds;
    }

    public int getType() {
        return type;
    }

    public String[] getItemTexts() {
        return itemTexts;
    }

    public int[] getItemIds() {
        return itemIds;
    }
}
