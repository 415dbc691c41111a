/*
 * Looks up a serializer first by the class's Java class, then by its type arguments. On a miss it
 * builds one through compute and stores the Result, so a failed build is returned from the cache
 * on later lookups instead of being retried.
 */
package serializers

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlinx.serialization.KSerializer

class SerializerCache<T : Any>(
    private val compute: (KClass<Any>, List<KTypeProjection>) -> KSerializer<T>
) : SerializerLookup<T> {

    private val cache = ConcurrentHashMap<Class<*>, SerializersMap<T>>()

    override fun serializerFor(
        key: KClass<Any>,
        types: List<KTypeProjection>,
    ): Result<KSerializer<T>> {
        val map = cache.getOrPut(key.java) { SerializersMap() }

        return map.serializers.getOrPut(types) {
            runCatching {
                compute(key, types)
            }
        }
    }
}
