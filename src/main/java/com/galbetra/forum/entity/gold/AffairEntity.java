/*
 * Plain value object for one level entry: an int level number, its display name and a gold amount
 * held as a String. It does not extend BaseResultEntity.
 */
package com.galbetra.forum.entity.gold;

public class AffairEntity {

    private int level;
    private String levelname;
    private String gold;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
