/*
 * Persists single objects and lists in the app's private files directory using Java object
 * serialization, and reads them back. The save methods open the file with MODE_PRIVATE, which
 * replaces any earlier content, wrap it in an ObjectOutputStream and close both streams through
 * use. Lists are stored as an array, so loadObject on a file written by saveList returns that
 * array rather than a List. deleteFile resolves names against filesDir, the directory that
 * openFileOutput and openFileInput use, so it removes the same files.
 */
package home.cards

import android.content.Context
import java.io.Externalizable
import java.io.File
import java.io.IOException
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object ObjectFileStore {

    /**
     * 保存一个对象到指定文件
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveObject(context: Context, fileName: String, target: Any?) {
        // A null target is ignored, and any earlier file for that name is left as it was.
        target ?: return
        if (target is Serializable || target is Externalizable) {
            val outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
            outputStream.use {
                val objectOutputStream = ObjectOutputStream(outputStream)
                objectOutputStream.use {
                    objectOutputStream.writeObject(target)
                    objectOutputStream.flush()
                }
            }
        } else {
            throw InvalidClassException("Object must be serialized!")
        }
    }

    /**
     * 加载一个对象
     */
    @JvmStatic
    @Throws(IOException::class, ClassNotFoundException::class)
    fun loadObject(context: Context, fileName: String): Any {
        // A missing file surfaces as FileNotFoundException, an IOException, never as a null
        // result.
        val inputStream = context.openFileInput(fileName)
        val ret = inputStream.use {
            val objectInputStream = ObjectInputStream(inputStream)
            objectInputStream.use { objectInputStream.readObject() }
        }
        return ret
    }


    /**
     * 删除指定文件
     */
    @JvmStatic
    fun deleteFile(context: Context, fileName: String): Boolean {
        val f = File(context.filesDir, fileName)
        // Returns false when the file does not exist or could not be removed.
        return f.delete()
    }


    /**
     * 保存列表，底层采用数组
     * 在加载的时候可以进行强制转换
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveList(context: Context, fileName: String, list: List<*>?) {
        list ?: return
        // An empty list deletes the file, so loadList then throws as if nothing was saved.
        if (list.isEmpty()) {
            deleteFile(context, fileName)
            return
        }
        val outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE)
        outputStream.use {
            val objectOutputStream = ObjectOutputStream(outputStream)
            objectOutputStream.use {
                // Every element must itself be serializable, or writeObject throws
                // NotSerializableException after openFileOutput has already truncated the file.
                objectOutputStream.writeObject(list.toTypedArray())
                objectOutputStream.flush()
            }
        }
    }


    /**
     * 加载指定文件的列表
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class, ClassNotFoundException::class)
    fun <E> loadList(context: Context, fileName: String): List<E>? {
        val inputStream = context.openFileInput(fileName)
        val readObject = inputStream.use {
            val objectInputStream = ObjectInputStream(inputStream)
            objectInputStream.use { objectInputStream.readObject() }
        }
        // The element type is not checked here: a wrong E only fails later, when elements are
        // used, while a stored object that is not an array throws ClassCastException here.
        val asList = (readObject as Array<E>).toList()
        return asList
    }
}
