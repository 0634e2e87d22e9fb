/*
 * Checks the type-code factory end to end: struct, enum and union type codes are built, queried by
 * index and name, printed as IDL, cloned, compared, and fed bad arguments. The point helper builds
 * the keyed Point struct that several tests share, and each test deletes through the factory the
 * type codes it creates. One test starts this class's main in a child JVM so that type-code calls
 * are the first the process makes, and compares that process's whole output.
 */
package com.cyratro.infrastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.cyratro.domain.DomainParticipantFactory;
import com.cyratro.domain.DomainParticipantFactoryQos;

/** Type codes built through the factory, queried, printed as IDL, cloned and compared. */
public class TypeCodeTest {

    /**
     * Every type code in these tests is created, cloned and deleted through this one factory
     * reference.
     */
    private final TypeCodeFactory f = TypeCodeFactory.get_instance();

    /** struct Point { @key long id; string<16> name; sequence<double> samples; } */
    private TypeCodeImpl point() {
        TypeCodeImpl t = f.create_struct_TC("Point");
        TypeCodeImpl name = f.create_string_TC(16);
        TypeCodeImpl samples = f.create_sequence_TC(-1, f.get_primitive_TC(TypeCodeKind.DDS_TK_DOUBLE));
        // The first argument is the insert position and the fifth marks the member as a key, which
        // prints as @key; a return of 0 is success.
        assertEquals(0, t.add_member_to_struct(0, 1, "id", f.get_primitive_TC(TypeCodeKind.DDS_TK_INT), true, false));
        // Inserting "name" at position 1 on the next line pushes "samples" from 1 to 2, giving the
        // order id, name, samples that the printing and index tests expect.
        assertEquals(0, t.add_member_to_struct(1, 2, "samples", samples, false, false));
        assertEquals(0, t.add_member_to_struct(1, 3, "name", name, false, false));
        // members are copied in, so the caller's type codes can go
        assertTrue(f.delete_TC(name));
        assertTrue(f.delete_TC(samples));
        return t;
    }

    /** The program of typeCodesWorkAsAProgramsFirstCall: type codes before anything else. */
    public static void main(String[] args) {
        // No participant exists yet, so this prints the IDL of an empty struct, "struct First
        // {\n};\n".
        System.out.print(TypeCodeFactory.get_instance().create_struct_TC("First").get_printable_string());
        // the participant factory is still the caller's to create, with its QoS
        DomainParticipantFactoryQos qos = new DomainParticipantFactoryQos();
        qos.entity_factory.autoenable_created_entities = false;
        // The receiver is evaluated before the argument, so the factory is built with the QoS that
        // set autoenable to false; the argument then swaps in a fresh default QoS for get_qos to
        // fill, so the printed value can only come from the factory.
        DomainParticipantFactory.get_instance_w_qos(qos).get_qos(qos = new DomainParticipantFactoryQos());
        System.out.println(qos.entity_factory.autoenable_created_entities);
    }

    @Test
    public void typeCodesWorkAsAProgramsFirstCall() throws Exception {
        // The child reuses this JVM's java.home, library path and class path and runs this class's
        // main.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + System.getProperty("java.library.path"),
                "-cp", System.getProperty("java.class.path"), TypeCodeTest.class.getName())
                .redirectErrorStream(true).start();
        // All output is read until the child closes the stream, before waitFor, so a full pipe
        // cannot stall the child; stderr is merged in, so any error text breaks the equality
        // below.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The captured output is the failure message, so a non-zero exit shows what the child
        // printed.
        assertEquals(out, 0, p.waitFor());
        assertEquals("struct First {\n};\nfalse\n", out);
    }

    @Test
    public void structWithKeyPrintsAsIdlAndAnswersMemberQueries() {
        TypeCodeImpl t = point();
        assertEquals("struct Point {\n    @key long id;\n    string<16> name;\n    sequence<double> samples;\n};\n",
                t.get_printable_string());
        assertEquals(0, t.print_IDL());
        assertEquals(3, t.get_member_count());
        assertEquals("name", t.get_member_name(1));
        assertEquals(2, t.get_index_by_name("samples"));
        assertTrue(t.has_key());
        assertTrue(t.is_member_key(0, new TypeCodeExceptionCode()));
        TypeCode name = t.get_member_type(1);
        assertSame(TypeCodeKind.DDS_TK_STRING, name.get_kind());
        assertEquals(16, name.get_max_length());
        // Member 2 is the sequence, so its element type is the double given when it was built.
        assertSame(TypeCodeKind.DDS_TK_DOUBLE, t.get_member_type(2).get_element_type().get_kind());
        f.delete_TC(t);
    }

    @Test
    public void unionBranchesKeepTheirLabels() {
        TypeCodeImpl color = f.create_enum_TC("Color");
        assertEquals(0, color.add_member_to_enum(0, "RED", 0));
        assertEquals(0, color.add_member_to_enum(1, "BLUE", 7));
        // Enum values are separate from positions: BLUE sits at index 1 with value 7, and
        // get_enum_string looks up by value.
        assertEquals(7, color.get_enum_val(1, new TypeCodeExceptionCode()));
        assertEquals("BLUE", color.get_enum_string(7, new TypeCodeExceptionCode()));

        // The last argument is 1 and get_default_index reports 1, matching the member at index 1,
        // which is printed under default.
        TypeCodeImpl u = f.create_union_TC("Shape", f.get_primitive_TC(TypeCodeKind.DDS_TK_INT), 1);
        // The third argument is the label count: member 0 gets labels 1 and 2, so get_label(0, 1)
        // is the second label, 2, while member 1 has none.
        assertEquals(0, u.add_member_to_union(0, "radius", 2, new int[] { 1, 2 }, f.get_primitive_TC(TypeCodeKind.DDS_TK_FLOAT)));
        assertEquals(0, u.add_member_to_union(1, "color", 0, new int[0], color));
        assertEquals(2, u.get_label_count(0));
        assertEquals(2, u.get_label(0, 1, new TypeCodeExceptionCode()));
        assertEquals(1, u.get_default_index());
        assertEquals("Color", u.get_member_type(1).get_name());
        String idl = u.get_printable_string();
        // The enum used by a member is printed ahead of the union that refers to it.
        assertTrue(idl, idl.startsWith("enum Color {"));
        assertTrue(idl, idl.contains("union Shape switch (long) {\n    case 1:\n    case 2:\n        float radius;\n    default:\n        Color color;\n};"));
        f.delete_TC(u);
        f.delete_TC(color);
    }

    @Test
    public void cloneComparesEqualUntilOneChanges() {
        TypeCodeImpl t = point();
        TypeCodeImpl c = f.clone_TC(t);
        assertTrue(t.compare(c));
        // Index 3 appends after the three existing members; changing only the clone makes compare
        // fail, so the clone does not share members with t.
        assertEquals(0, c.add_member_to_struct(3, 4, "extra", f.get_primitive_TC(TypeCodeKind.DDS_TK_SHORT), false, false));
        assertFalse(t.compare(c));
        assertTrue(f.delete_TC(c));
        f.delete_TC(t);
    }

    @Test
    public void badMembersAndIndexesAreErrors() {
        TypeCodeImpl t = point();
        TypeCodeImpl shortTC = f.get_primitive_TC(TypeCodeKind.DDS_TK_SHORT);
        // Member id 5 is unused, but the name "id" is already taken, so the add fails.
        assertTrue(t.add_member_to_struct(3, 5, "id", shortTC, false, false) < 0);    // name taken
        // Index 9 is past the member count of 3.
        assertTrue(t.add_member_to_struct(9, 5, "x", shortTC, false, false) < 0);     // index past the end
        assertTrue(t.add_member_to_enum(0, "RED", 0) < 0);                           // not an enum
        TypeCodeExceptionCode exp = new TypeCodeExceptionCode();
        // Index 7 is out of range, so the call reports through exp, whose ordinal becomes 1.
        t.is_member_key(7, exp);
        assertEquals(1, exp.ordinal());
        assertNull(t.get_member_name(7));
        // an error reported through the shared constant leaves the constant as it is
        t.get_label(0, 0, TypeCodeExceptionCode.TC_EC_OK);
        assertEquals(0, TypeCodeExceptionCode.TC_EC_OK.ordinal());
        // primitives and member type codes belong to the factory or their owner
        assertFalse(f.delete_TC(shortTC));
        assertFalse(f.delete_TC(t.get_member_type(1).get_impl()));
        f.delete_TC(t);
    }

    @Test
    public void keyedStringInnerTypeCodeIsTheStruct() {
        TypeCode tc = ((KeyedStringTypeSupport) KeyedStringTypeSupport.get_instance()).get_inner_typecode();
        assertEquals("KeyedString", tc.get_name());
        assertEquals("key", tc.get_member_name(0));
        assertTrue(tc.is_member_key(0, new TypeCodeExceptionCode()));
        assertSame(TypeCodeKind.DDS_TK_STRING, tc.get_member_type(1).get_kind());
    }
}
