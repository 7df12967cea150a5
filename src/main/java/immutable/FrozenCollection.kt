package immutable

typealias FrozenCollection = com.google.common.collect.ImmutableList<Any>
