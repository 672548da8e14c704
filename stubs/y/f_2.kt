// Stand-in for the data store of protobuf byte strings (androidx DataStore) that the Unity Ads
// privacy data source is built on: only its type.
package y

interface f_2
