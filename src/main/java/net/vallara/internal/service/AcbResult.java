package net.vallara.internal.service;

/** The result of an Acb service request (a horoscope, a weather report, a city list...). */
public interface AcbResult {
}
