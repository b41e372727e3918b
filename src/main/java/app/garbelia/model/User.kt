/*
 * Holds one user's record as non-null String fields plus an Int id, with the four *_id fields set
 * beside four nama_* fields; as a data class, equality, hashing and copy cover every field.
 */
package app.garbelia.model

data class User(
    val id: Int,
    val nik: String,
    val name: String,
    val prov_id: String,
    val kab_id: String,
    val kec_id: String,
    val kel_id: String,
    val tps: String,
    val alamat: String,
    val email: String,
    val no_hp: String,
    val image: String,
    val password: String,
    val nama_provinsi: String,
    val nama_kecamatan: String,
    val nama_kabkot: String,
    val nama_deskel: String
)
