package immutable

typealias FrozenListBuilder = com.google.common.collect.ImmutableList.Builder<Any>
