// Stand-in for Brigadier's Suggestions: the suggested texts, in order.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        // Plain texts only, with no range; real Brigadier's Suggestions holds a StringRange and
        // Suggestion objects.
        this.list = List.copyOf(list);
    }

    public List<String> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
