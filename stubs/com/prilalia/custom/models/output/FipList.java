/* Stand-in for the outside SDK com.prilalia.custom (served by no registry): see README, "Stand-ins". */
package com.prilalia.custom.models.output;

import java.util.List;

public class FipList {
    private final List<Fip> fips;

    public FipList(List<Fip> fips) {
        this.fips = fips;
    }

    public List<Fip> getFips() {
        return fips;
    }
}
