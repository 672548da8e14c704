// Stand-in for the protobuf byte string serializer of the Unity Ads data stores: only its type.
package t4

interface ByteStringSerializer
