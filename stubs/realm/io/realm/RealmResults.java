// Stand-in for Realm Java (io.realm.RealmResults): the objects a query found; deleting through it
// removes them from the store and from this list.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public void deleteFromRealm(int location) {
        Realm.remove(items.remove(location));
    }

    public boolean deleteAllFromRealm() {
        if (items.isEmpty()) {
            return false;
        }
        for (E item : items) {
            Realm.remove(item);
        }
        items.clear();
        return true;
    }
}
