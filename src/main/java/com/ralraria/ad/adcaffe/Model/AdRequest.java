/*
 * Holds an ad request as public fields plus helper methods. Each add method except addImp builds a
 * nested object through that object's generateObject and replaces any earlier one. addImp instead
 * appends to a list. Scalar fields are filled through setters or directly, since all fields are
 * public.
 */
package com.ralraria.ad.adcaffe.Model;

import java.util.ArrayList;

public class AdRequest {

    public String id;
    /**
     * Starts as an empty list so addImp can append without a null check; each call adds one entry
     * and duplicates are kept.
     */
    public ArrayList<Imp> imp = new ArrayList<>();
    public App app;
    public int at;
    public String bid;
    public Device device;
    public Ext ext;
    public Regs regs;
    public int test;
    public int tmax;
    public User user;
    public long ts;

    /**
     * Leaves every field except imp null or zero until an add or set method fills it.
     */
    public AdRequest() { }

    /**
     * Replaces any app set earlier; the previous object is dropped.
     */
    public void addApp(String id, String name, String bundle, AppExt ext) {
        App app = new App();
        app.generateObject(id, name, bundle, ext);
        this.app = app;
    }

    /**
     * carrierId is a boxed Integer, so it may be null and is passed on unchanged.
     */
    public void addDevice(String devIp, int connectionType, String deviceType, int os,  int accountLevel, Integer carrierId, int devSex, String devIdFa, String platform, int screenLevel) {
        Device device = new Device();
        device.generateObject(devIp, connectionType, deviceType, os, accountLevel, carrierId, devSex, devIdFa, platform, screenLevel);
        this.device = device;
    }

    /**
     * Unlike the other add methods, this appends and builds the Imp through its constructor.
     */
    public void addImp(String displayType, int recImpId, int price, int specType) {
        Imp im = new Imp(displayType, recImpId, price, specType);
        this.imp.add(im);
    }

    public void addRegs(int coppa) {
        Regs regs = new Regs();
        regs.generateObject(coppa);
        this.regs = regs;
    }

    public void addUser(String id, FaceBookUserExt ext) {
        User user = new User();
        user.generateObject(id, ext);
        this.user = user;
    }

    public App getApp() {
        return app;
    }

    public int getAt() {
        return at;
    }

    public Device getDevice() {
        return device;
    }

    public Ext getExt() {
        return ext;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live list, so caller changes affect this request.
     */
    public ArrayList<Imp> getImp() {
        return imp;
    }

    public Regs getRegs() {
        return regs;
    }

    public int getTest() {
        return test;
    }

    public int getTmax() {
        return tmax;
    }

    public User getUser() {
        return user;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setTmax(int tmax) {
        this.tmax = tmax;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
