// Stand-in for Firebase App Indexing's Action: what the user does (type) on which object (name and url).
package com.google.firebase.appindexing;

import java.util.Objects;

public class Action {
    public final String type, name, url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Action && type.equals(((Action) o).type) && name.equals(((Action) o).name) && url.equals(((Action) o).url);
    }

    @Override public int hashCode() { return Objects.hash(type, name, url); }
}
