/*
 * Rewrites, in place, the class files under com/alibaba/android/arouter in the folder given as the
 * first argument, so that their references to three support-library classes name the AndroidX
 * classes instead. main walks the folder and hands each file's bytes to rewrite. rewrite copies
 * the header and the constant pool entry by entry, passing only Utf8 entries through SUPPORT and
 * androidx, then copies the rest of the file unchanged. A file is written back only when one of
 * its entries changed.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * What Gradle's Jetifier does for arouter-api, which is built against the old support library:
 * rewrites its references to the support classes it uses into their AndroidX names, in the class
 * files under the given folder (the unpacked AAR classes), in place.
 * Run by prepare.sh: java scripts/Jetify.java FOLDER
 */
public class Jetify {
    /**
     * Matches a class by its slash-separated internal name, and only when the name is followed by
     * ';' (end of a descriptor), '$' (a nested class) or the end of the entry. This leaves longer
     * names such as android/support/v4/app/FragmentActivity alone. Group 1 is the simple name that
     * androidx maps.
     */
    private static final Pattern SUPPORT = Pattern.compile(
            "android/support/v4/app/(ActivityCompat|ActivityOptionsCompat|Fragment)(?=[;$]|$)");

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        // The paths are collected and the walk's stream is closed before any file is written, so
        // no write happens while the directory is still being walked.
        try (Stream<Path> files = Files.walk(Paths.get(args[0], "com/alibaba/android/arouter"))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            byte[] rewritten = rewrite(Files.readAllBytes(file));
            // null means no entry named a support class, so unchanged files are never rewritten.
            if (rewritten != null) {
                Files.write(file, rewritten);
            }
        }
    }

    private static String androidx(String supportClass) {
        // Fragment maps into the fragment package and the other two into core; for example,
        // ActivityCompat becomes androidx/core/app/ActivityCompat. The result holds no '$' or '\',
        // so appendReplacement takes it literally.
        return supportClass.equals("Fragment") ? "androidx/fragment/app/Fragment" : "androidx/core/app/" + supportClass;
    }

    /** The class file with its constant pool's names rewritten, or null when it names no support class. */
    private static byte[] rewrite(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(classFile));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());      // magic
        out.writeInt(in.readInt());      // minor, major version
        // constant_pool_count is one more than the number of slots, which are numbered from 1, so
        // the loop runs from 1 to count - 1. The count is written back unchanged because rewriting
        // alters the lengths of entries, never their number or order, so every index elsewhere in
        // the file stays valid.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: { // Utf8: the support names are ASCII, so bytes map one to one onto chars
                    byte[] value = new byte[in.readUnsignedShort()];
                    in.readFully(value);
                    // ISO-8859-1 maps every byte to one char and back, so any non-ASCII bytes in
                    // the entry come out of getBytes exactly as they went in.
                    Matcher m = SUPPORT.matcher(new String(value, StandardCharsets.ISO_8859_1));
                    StringBuffer text = new StringBuffer();
                    while (m.find()) {
                        // appendReplacement copies the text between matches. For example,
                        // (Landroid/support/v4/app/Fragment;)V becomes
                        // (Landroidx/fragment/app/Fragment;)V.
                        m.appendReplacement(text, androidx(m.group(1)));
                        changed = true;
                    }
                    m.appendTail(text);
                    value = text.toString().getBytes(StandardCharsets.ISO_8859_1);
                    // The entry's length changes, so it is written anew;
                    // android/support/v4/app/Fragment is 31 bytes and
                    // androidx/fragment/app/Fragment is 30.
                    out.writeShort(value.length);
                    out.write(value);
                    break;
                }
                case 5: case 6: // long, double: two slots
                    out.writeLong(in.readLong());
                    // The second slot holds no entry; without this increment the loop would read
                    // the next entry's bytes as if that slot had its own.
                    i++;
                    break;
                // These are four bytes each: int, float, the field, method and interface-method
                // references, NameAndType, and the two dynamic kinds.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                // MethodHandle is a one-byte reference kind followed by a two-byte index.
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                // Class, String, MethodType, Module and Package each hold one two-byte index.
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                default:
                    // An unlisted tag leaves the entry's size unknown, so the rest of the pool
                    // cannot be located. The exception leaves main and ends the run; files already
                    // rewritten stay rewritten.
                    throw new IOException("unknown constant pool tag " + tag);
            }
        }
        if (!changed) {
            return null;
        }
        // Everything after the pool refers to it only by index, so it is copied byte for byte.
        in.transferTo(out);
        out.flush();
        return bytes.toByteArray();
    }
}
