package belbenia.admincommandtool.data;

/**
 * A saved position: a title, the coordinates and the dimension id, such as "minecraft:overworld".
 * BookmarkManager writes and reads it with Gson, field by field.
 */
public class Bookmark {
    private String title;
    private double x;
    private double y;
    private double z;
    private String dimension;

    public Bookmark(String title, double x, double y, double z, String dimension) {
        this.title = title;
        this.x = x;
        this.y = y;
        this.z = z;
        this.dimension = dimension;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public String getDimension() {
        return dimension;
    }
}
