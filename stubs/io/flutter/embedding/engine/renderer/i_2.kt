// Stands in for the embedding engine's renderer surface type (no member called).
package io.flutter.embedding.engine.renderer

interface i_2
