/*
 * Detects the vendor ROM the device runs by reading system properties with the getprop command, or
 * for the last check the Build.DISPLAY string, and caches the first match. getRomName tries the
 * vendor checks in a fixed order and stops at the first hit; a successful check stores romName and
 * romVersion. A check that finds its property empty sets its own flag so it never spawns getprop
 * again. isRom answers from the cached name when there is one and otherwise runs only the check
 * asked for.
 */
package com.tormerio.device.common.utils;

import android.os.Build;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import ad.report.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RomUtils {

    /**
     * Null until a check succeeds or getRomName falls through to unknown; once set, both public
     * methods answer from it alone.
     */
    private static String romName;
    private static String romVersion;

    /**
     * Each flag is set only when its check found nothing, so a repeat call returns false without
     * starting another process.
     */
    private static boolean miuiChecked, flymeChecked, emuiChecked, oppoChecked, vivoChecked, smartisanChecked;

    public static String getRomName(){
        if (romName != null){
            return romName;
        }

        // Order decides the result if several properties are present: the first check that answers
        // wins and the later ones never run.
        if (checkMiui()){
            return romName;
        }

        if (checkEmui()){
            return romName;
        }

        if (checkOppo()){
            return romName;
        }

        if (checkVivo()){
            return romName;
        }

        if (checkSmartisan()){
            return romName;
        }

        if (checkFlyme()){
            return romName;
        }

        // Cached like a hit, so later calls run no checks; the manufacturer string serves as the
        // version.
        romName = "unknown";
        romVersion = Build.MANUFACTURER;
        return romName;
    }

    /**
     * Meant to take a RomName constant; any other string returns false.
     */
    public static boolean isRom(@RomName String romN){
        if (romName != null){
            // Once a ROM is known this is a plain comparison, so asking for any other constant
            // returns false without running its check.
            return romName.equals(romN);
        }

        // Only the requested check runs; a hit also caches romName, so a later getRomName returns
        // it without trying the rest.
        switch (romN) {
            case "MIUI":
                return checkMiui();

            case "EMUI":
                return checkEmui();

            case "OPPO":
                return checkOppo();

            case "VIVO":
                return checkVivo();

            case "SMARTISAN":
                return checkSmartisan();

            case "FLYME":
                return checkFlyme();

            default:
                return false;
        }
    }

    /**
     * Returns the first line getprop prints, or null when the command fails; callers treat null
     * and empty alike through TextUtils.isEmpty.
     */
    private static String getProp(final String name){
        String line = null;
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = reader.readLine();
            reader.close();
        } catch (Exception ex) {
            Logger.error("ROM_UTILS", "Unable to read prop " + name + ", exception msg = " + ex.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The child process is ended whether or not the read succeeded.
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }

    /**
     * A hit is recorded in romName rather than in miuiChecked, so this returns true only the first
     * time; later calls go through the cache in the public methods.
     */
    private static boolean checkMiui(){
        if (miuiChecked){
            return false;
        }

        String miuiVersion = getProp("ro.miui.ui.version.name");
        if (TextUtils.isEmpty(miuiVersion)){
            miuiChecked = true;
            return false;
        }
        else {
            romName = "MIUI";
            romVersion = miuiVersion;
            return true;
        }
    }

    private static boolean checkEmui(){
        if (emuiChecked){
            return false;
        }

        final String emuiVersion = getProp("ro.build.version.emui");
        if (TextUtils.isEmpty(emuiVersion)){
            emuiChecked = true;
            return false;
        }
        else {
            romName = "EMUI";
            romVersion = emuiVersion;
            return true;
        }
    }

    private static boolean checkOppo(){
        if (oppoChecked){
            return false;
        }

        final String oppoVersion = getProp("ro.build.version.opporom");
        if (TextUtils.isEmpty(oppoVersion)){
            oppoChecked = true;
            return false;
        }
        else {
            romName = "OPPO";
            romVersion = oppoVersion;
            return true;
        }
    }

    private static boolean checkVivo(){
        if (vivoChecked){
            return false;
        }

        final String vivoVersion = getProp("ro.vivo.os.version");
        if (TextUtils.isEmpty(vivoVersion)){
            vivoChecked = true;
            return false;
        }
        else {
            romName = "VIVO";
            romVersion = vivoVersion;
            return true;
        }
    }

    private static boolean checkSmartisan(){
        if (smartisanChecked){
            return false;
        }

        final String smartisanVersion = getProp("ro.smartisan.version");
        if (TextUtils.isEmpty(smartisanVersion)){
            smartisanChecked = true;
            return false;
        }
        else {
            romName = "SMARTISAN";
            romVersion = smartisanVersion;
            return true;
        }
    }

    private static boolean checkFlyme(){
        if (flymeChecked){
            return false;
        }
        // This check has no dedicated property: it searches the build display string
        // case-insensitively for the marker, so any capitalisation of it matches.
        final String flymeVersion = Build.DISPLAY;
        if (TextUtils.isEmpty(flymeVersion)){
            flymeChecked = true;
            return false;
        }
        else {
            if (!flymeVersion.toUpperCase().contains("FLYME")){
                return false;
            }
            romName = "FLYME";
            romVersion = flymeVersion;
            return true;
        }
    }

    /**
     * Source-only StringDef for isRom arguments; UNKNOWN is the value getRomName caches when no
     * check matches.
     */
    @StringDef(value = {RomName.FLYME, RomName.MIUI, RomName.VIVO, RomName.OPPO, RomName.EMUI, RomName.SMARTISAN, RomName.UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RomName{
        String MIUI = "MIUI";
        String EMUI = "EMUI";
        String FLYME = "FLYME";
        String VIVO = "VIVO";
        String OPPO = "OPPO";
        String SMARTISAN = "SMARTISAN";
        String UNKNOWN = "unknown";
    }
}
