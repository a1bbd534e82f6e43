/*
 * StringDecoder subclass that declares no members of its own.
 */
package app.util;

import strings.StringDecoder;

public final class KeyDecoder extends StringDecoder {
}
