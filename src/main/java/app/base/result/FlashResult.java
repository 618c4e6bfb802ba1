package app.base.result;

import com.bravoria.call.themes.Type;

import java.util.ArrayList;

import app.screenflash.ThemeItem;

/**
 * One flash theme as the screen-flash module hands it around: the Type model, whose resType is the
 * source type ("resName", "url" or "resID"). The results are the catalogue as ThemeItems.
 */
public class FlashResult extends Type {

    /**
     * The catalogue (built-in themes, config themes, NONE last), built on first use.
     */
    public static ArrayList<FlashResult> getResults() {
        if (Type.typeSize() == 0) {
            Type.getArrays();
        }
        ArrayList<FlashResult> results = new ArrayList<>();
        for (Type type : Type.values()) {
            results.add(ThemeItem.fromJson(type.toPrefTypeString()));
        }
        return results;
    }

    public String getSourceType() {
        return getResType();
    }
}
