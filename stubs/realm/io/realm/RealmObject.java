// Stand-in for Realm Java (io.realm.RealmObject): base class of the app's stored beans. Stored
// objects are the plain Java objects themselves, so setter calls on them persist.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
