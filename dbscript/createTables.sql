-- Die Tabellen des Programms; läuft als Administrator auf drulo
-- messung: ein gespeicherter Messwert eines Drulo
CREATE TABLE messung (
	id INT NOT NULL AUTO_INCREMENT,
	seriennummer VARCHAR(20) NOT NULL,
	zeitpunkt DATETIME NOT NULL,
	druck DOUBLE NOT NULL,
	bemerkung VARCHAR(255),
	PRIMARY KEY (id)
);
