/*
 * Describes one tab of a FlycoTabLayout tab bar. CustomTabEntity gives the bar its title, and both
 * icon methods return 0, so no icon resource is supplied. Equality and the hash use title, key and
 * position.
 */
package com.mirito.shopmall.product.homepage.model;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.Arrays;
import java.util.Objects;

public class TabEntity implements CustomTabEntity {
    public String title;
    public String key;
    public String iconUrl;
    public int position;

    public TabEntity(String key, String title, String iconUrl, int position) {
        this.key = key;
        this.title = title;
        this.iconUrl = iconUrl;
        this.position = position;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        TabEntity tab = (TabEntity) obj;
        // The key may be null (新赚钱精选 has no icon value); a tab with a null title equals only itself.
        return (title != null && title.equals(tab.title)
                && Objects.equals(key, tab.key)
                && position == tab.position);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, with position boxed, so equal tabs
        // always get the same hash.
        return Arrays.hashCode(new Object[] {title, key, position});
    }
}
