/*
 * Holds one ad from a bid response: its creative material or markup, buyer and pricing data,
 * tracking URL lists, size and extension data. Each field is public and has a plain getter, and
 * all but loadadtype also have a setter. Both routes read or write the same field, with no checks
 * and no copying. Apart from redirect, nothing is initialized, so object references start null and
 * numbers start at zero until something fills them.
 */
package com.ad.adcaffe.Model;

import java.util.ArrayList;

public class Ad {
    /**
     * Structured creative; adm below carries markup as a single string, and the two are stored
     * independently with nothing in this class keeping them consistent.
     */
    public AdMaterial ad;
    public int adformat;
    public String adid;
    public String adm;
    public int admtype;
    public String burl;
    public int buyerid;
    public String buyerplacementid;
    public int buyertype;
    public String cid;
    /**
     * Tracking URL lists such as this one stay null until set, so code that iterates them must
     * check for null first.
     */
    public ArrayList<String> clicktracers;
    public int creativetype;
    public String cur;
    public DeeplinkTracers deeplinktracers;
    /**
     * The server token, vendor id and ad unit id are reached through getExt().getAd_win(), and
     * each step there can be null.
     */
    public AdExt ext;
    public String id;
    public ArrayList<String> imptracers;
    public int isadm;
    public String language;
    public VideoTracers videotracers;
    public int w;
    public int h;
    public int loadadtype;
    public int ctatype;
    /**
     * The price is a plain double paired with the currency code in cur, and no rounding happens in
     * this class.
     */
    public double price;
    public int paytype;
    public ArrayList<String> lurls;
    public ArrayList<String> nurls;
    public boolean redirect = false;

    /**
     * Returns false until setRedirect(true) is called or the field is assigned directly.
     */
    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    /**
     * List getters hand back the stored list itself, so adding to the returned list changes this
     * ad's list.
     */
    public ArrayList<String> getLurls() {
        return lurls;
    }

    /**
     * List setters keep the caller's reference, so later edits to that list also show up in this
     * ad.
     */
    public void setLurls(ArrayList<String> lurls) {
        this.lurls = lurls;
    }

    public ArrayList<String> getNurls() {
        return nurls;
    }

    public void setNurls(ArrayList<String> nurls) {
        this.nurls = nurls;
    }


    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * No setter exists for loadadtype, so it can only be written through the public field.
     */
    public int getLoadadtype() {
        return loadadtype;
    }

    public int getCtatype() {
        return ctatype;
    }

    public void setCtatype(int ctatype) {
        this.ctatype = ctatype;
    }

    public AdMaterial getAd() {
        return ad;
    }

    public void setAd(AdMaterial ad) {
        this.ad = ad;
    }

    public int getAdformat() {
        return adformat;
    }

    public void setAdformat(int adformat) {
        this.adformat = adformat;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdm() {
        return adm;
    }

    public void setAdm(String adm) {
        this.adm = adm;
    }

    public int getAdmtype() {
        return admtype;
    }

    public void setAdmtype(int admtype) {
        this.admtype = admtype;
    }

    public String getBurl() {
        return burl;
    }

    public void setBurl(String burl) {
        this.burl = burl;
    }

    public int getBuyerid() {
        return buyerid;
    }

    public void setBuyerid(int buyerid) {
        this.buyerid = buyerid;
    }

    public String getBuyerplacementid() {
        return buyerplacementid;
    }

    public void setBuyerplacementid(String buyerplacementid) {
        this.buyerplacementid = buyerplacementid;
    }

    public int getBuyertype() {
        return buyertype;
    }

    public void setBuyertype(int buyertype) {
        this.buyertype = buyertype;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public ArrayList<String> getClicktracers() {
        return clicktracers;
    }

    public void setClicktracers(ArrayList<String> clicktracers) {
        this.clicktracers = clicktracers;
    }

    public int getCreativetype() {
        return creativetype;
    }

    public void setCreativetype(int creativetype) {
        this.creativetype = creativetype;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public DeeplinkTracers getDeeplinktracers() {
        return deeplinktracers;
    }

    public void setDeeplinktracers(DeeplinkTracers deeplinktracers) {
        this.deeplinktracers = deeplinktracers;
    }

    public AdExt getExt() {
        return ext;
    }

    public void setExt(AdExt ext) {
        this.ext = ext;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getImptracers() {
        return imptracers;
    }

    public void setImptracers(ArrayList<String> imptracers) {
        this.imptracers = imptracers;
    }

    /**
     * isadm is an int rather than a boolean, so any flag meaning rests on the numeric value
     * whoever sets it chooses.
     */
    public int getIsadm() {
        return isadm;
    }

    public void setIsadm(int isadm) {
        this.isadm = isadm;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public VideoTracers getVideotracers() {
        return videotracers;
    }

    public void setVideotracers(VideoTracers videotracers) {
        this.videotracers = videotracers;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
