/*
 * Serializable holder for a destination's coordinates and name, plus a start name.
 */
package mmap.net;

import java.io.Serializable;

public class NavigationBean implements Serializable {

    public double tagLatitude;
    public double tagLongitude;
    public String tagName;

    public String startName;

}
