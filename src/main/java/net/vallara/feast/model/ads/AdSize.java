/*
 * Fixed set of ad dimensions, each carrying a width-by-height string such as "800x450". optValueOf
 * maps such a string back to its constant by exact, case-sensitive comparison and falls back to
 * Px_481x822 for anything it does not recognize. toString returns the string, so toString and
 * optValueOf round-trip for every constant.
 */
package net.vallara.feast.model.ads;

public enum AdSize {
    Px_450x450("450x450"),
    Px_450x900("450x900"),
    Px_300x150("300x150"),
    Px_450x675("450x675"),
    Px_675x450("675x450"),
    Px_900x1200("900x1200"),
    Px_900x1600("900x1600"),
    Px_1200x900("1200x900"),
    Px_1200x1920("1200x1920"),
    Px_800x450("800x450"),
    Px_1600x900("1600x900"),
    Px_1920x1200("1920x1200"),
    Px_481x822("481x822"),
    Px_632x1080("632x1080"),
    Px_736x1080("736x1080"),
    Px_698x492("698x492");

    private final String value;

    AdSize(String value) {
        this.value = value;
    }


    /**
     * Never returns null: null or "800X450" yields Px_481x822, while "800x450" yields Px_800x450.
     */
    public static AdSize optValueOf(String str) {

        if (AdSize.Px_450x450.value.equals(str)) {
            return AdSize.Px_450x450;
        }
        if (AdSize.Px_450x900.value.equals(str)) {
            return AdSize.Px_450x900;
        }
        if (AdSize.Px_300x150.value.equals(str)) {
            return AdSize.Px_300x150;
        }
        if (AdSize.Px_450x675.value.equals(str)) {
            return AdSize.Px_450x675;
        }
        if (AdSize.Px_675x450.value.equals(str)) {
            return AdSize.Px_675x450;
        }
        if (AdSize.Px_900x1200.value.equals(str)) {
            return AdSize.Px_900x1200;
        }
        if (AdSize.Px_900x1600.value.equals(str)) {
            return AdSize.Px_900x1600;
        }
        if (AdSize.Px_1200x900.value.equals(str)) {
            return AdSize.Px_1200x900;
        }
        if (AdSize.Px_1200x1920.value.equals(str)) {
            return AdSize.Px_1200x1920;
        }
        if (AdSize.Px_800x450.value.equals(str)) {
            return AdSize.Px_800x450;
        }

        if (AdSize.Px_1600x900.value.equals(str)) {
            return AdSize.Px_1600x900;
        }

        if (AdSize.Px_1920x1200.value.equals(str)) {
            return AdSize.Px_1920x1200;
        }

        if (AdSize.Px_481x822.value.equals(str)) {
            return AdSize.Px_481x822;
        }
        if (AdSize.Px_632x1080.value.equals(str)) {
            return AdSize.Px_632x1080;
        }
        if (AdSize.Px_736x1080.value.equals(str)) {
            return AdSize.Px_736x1080;
        }
        if (AdSize.Px_698x492.value.equals(str)) {
            return AdSize.Px_698x492;
        }
        // Px_481x822 also matches its own string above, so an exact "481x822" and an unknown
        // string give the same result.
        return Px_481x822;
    }

    /**
     * Returns the size string, not the constant name: "481x822" rather than "Px_481x822".
     */
    @Override
    public String toString() {
        return value;
    }
}
