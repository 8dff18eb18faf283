/*
 * Holds a color palette as three lists filled by the add methods: titles, tags and groups of color
 * strings. The getters return the live lists, so callers can modify them directly.
 */
package conm.colorart.animecolor.model;

import java.util.ArrayList;

public class ColorLists {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<ArrayList<String>> groups = new ArrayList<>();

    public ArrayList<String> getTitles() {
        return titles;
    }

    public void addTitle(String s) {
        titles.add(s);
    }

    public void addGroup(ArrayList<String> s) {
        groups.add(s);
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public ArrayList<ArrayList<String>> getGroups() {
        return groups;
    }
}
