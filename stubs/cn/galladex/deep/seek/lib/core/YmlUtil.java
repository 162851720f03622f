package cn.galladex.deep.seek.lib.core;

/**
 * Stand-in for the support library (stubs/): yml file names.
 */
public class YmlUtil {

    /**
     * The file name of a yml: "example" is "example.yml".
     */
    public static String setYml(String name) {
        return name.endsWith(".yml") ? name : name + ".yml";
    }
}
