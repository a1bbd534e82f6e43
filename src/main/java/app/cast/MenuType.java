package app.cast;

public enum MenuType {
    b,
    c,
    d_2,
    e
}
