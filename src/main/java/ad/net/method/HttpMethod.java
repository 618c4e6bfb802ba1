package ad.net.method;

public enum HttpMethod {
    GET, POST
}
