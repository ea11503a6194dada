package io.obdavia

/**
 * Both builders copy into a new map; a repeated attribute type keeps its last value.
 */
object AttributeMaps {
   /**
    * @param pairs attribute entries to copy into the map
    * @return an [AttributeMap] holding the given entries
    */
   fun fromPairs(
      vararg pairs: Attributes.Entry<*>
   ): AttributeMap = mapOf(*pairs.map { (AttributeType, value) -> AttributeType to value }.toTypedArray()).let(::AttributeMap)

   /**
    * @param attributes the attributes whose entries are copied
    * @return an [AttributeMap] holding the same entries
    */
   fun fromAttributes(
      attributes: Attributes
   ): AttributeMap = attributes.contents().toMap().let(::AttributeMap)
}
