/*
 * File-backed key-value cache with expiry. put writes an expiry header from ByteUtils, followed by
 * the Java-serialized value, into one file per key. get reads the whole file, deletes it if
 * ByteUtils reports it expired, and otherwise deserializes what follows the header. Failures are
 * printed and swallowed, so get returns null and put returns without writing.
 */
package cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import storage.ByteUtils;

public final class CacheStore {
    public final Files files;

    public CacheStore(File dir) {
        dir.mkdirs();
        this.files = new Files(dir);
    }

    public final void put(String key, Serializable value, int seconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.write(ByteUtils.createDateInfo(seconds).getBytes());
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final Object get(String key) {
        File file = this.files.getFile(key);
        if (!file.exists()) {
            return null;
        }
        try {
            // A single read may return fewer bytes than requested, hence the loop; a negative
            // count means end of file and stops it early.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            // Expired entries are deleted on read, so a later get finds no file.
            if (ByteUtils.isExpired(data)) {
                remove(key);
                return null;
            }
            ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(ByteUtils.clearDateInfo(data)));
            Object value = objects.readObject();
            objects.close();
            return value;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final boolean remove(String key) {
        return this.files.getFile(key).delete();
    }

    /**
     * Only this method is synchronized on the store; get and remove take no lock.
     */
    final synchronized void write(String key, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(this.files.getFile(key));
        out.write(data);
        out.close();
    }

    public static final class Files {
        public final File dir;

        public Files(File dir) {
            this.dir = dir;
        }

        /**
         * The file name is the decimal hashCode of the key, e.g. key "a" maps to file "97" inside
         * dir.
         */
        public final File getFile(String key) {
            return new File(this.dir, String.valueOf(key.hashCode()));
        }
    }
}
