/*
 * Read-only brand entry with a name, logo and tag ids. It has no setters, so its fields are filled
 * from outside, as in the Retrofit response of ApiService.
 */
package org.bitspark.android.beans;

import java.util.List;

public class BrandBean {
    private String name;
    private String logo;
    private List<Integer> tags;

    public String getName() {
        return this.name;
    }

    public String getLogo() {
        return this.logo;
    }

    public List<Integer> getTags() {
        return this.tags;
    }
}
