/*
 * Checks an enum entries list that EnumEntriesFactory builds from the Color constants. It covers
 * lookup by position and membership, which is limited to the list's own enum type. It also covers
 * Java serialization: the stream should hold an EnumEntriesSerialized form in place of the list,
 * and reading it back should give an EnumEntriesList equal to the values. The list's own
 * readObject is called through reflection to show that it refuses to deserialize the list
 * directly.
 */
package app.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.support.EnumEntriesFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

public class EnumEntriesListTest {
    enum Color { RED, GREEN, BLUE }

    enum Size { SMALL, LARGE }

    private final EnumEntriesList colors = EnumEntriesFactory.entriesOf(Color.values());

    @Test
    public void looksUpByOrdinalAndOnlyItsOwnConstants() {
        assertEquals(3, colors.size());
        assertEquals(Color.GREEN, colors.get(1));
        assertTrue(colors.contains(Color.BLUE));
        assertEquals(2, colors.indexOf(Color.BLUE));
        assertEquals(2, colors.lastIndexOf(Color.BLUE));
        // A constant of another enum, or a String, counts as absent and gives -1; it does not
        // raise an exception.
        assertFalse(colors.contains(Size.LARGE));
        assertEquals(-1, colors.indexOf(Size.LARGE));
        assertEquals(-1, colors.lastIndexOf("RED"));
        assertThrows(IndexOutOfBoundsException.class, () -> colors.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> colors.get(-1));
    }

    @Test
    public void serializesThroughItsProxyOnly() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(colors);
        }
        // ISO-8859-1 maps every byte to exactly one char, so the class name written into the
        // stream can be searched for as text.
        assertTrue(bytes.toString("ISO-8859-1").contains(EnumEntriesSerialized.class.getName()));
        Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(read instanceof EnumEntriesList);
        assertEquals(Arrays.asList(Color.values()), read);

        Method readObject = EnumEntriesList.class.getDeclaredMethod("readObject", ObjectInputStream.class);
        readObject.setAccessible(true);
        // Method.invoke wraps whatever readObject throws, so the InvalidObjectException has to be
        // read from the cause.
        InvocationTargetException refused = assertThrows(InvocationTargetException.class,
                () -> readObject.invoke(colors, (Object) null));
        assertTrue(refused.getCause() instanceof InvalidObjectException);
    }
}
