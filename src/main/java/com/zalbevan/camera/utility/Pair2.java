/*
 * Mutable pair of two public values whose equals and hashCode both depend on both values.
 */
package com.zalbevan.camera.utility;

public class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<F, S> p = null;
        try {
            p = (Pair2<F, S>) o;
        } catch (ClassCastException ex) {
            return false;
        }
        return !this.first.equals(p.first) || !this.second.equals(p.second) ? false : true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as (17*31 + h1)*31 + h2, so pairs that are equal by equals hash
        // alike.
        int hashcode = 17;
        hashcode = hashcode * 31 + this.first.hashCode();
        hashcode = hashcode * 31 + this.second.hashCode();
        return hashcode;
    }
}
